/**
 * Aerodynamics shop. Option i sets aeroLevel, which lowers the car's drag, to i + 1 and costs
 * values[i].
 */
public final class GearMenu extends ValueMenu {

	public GearMenu() {
		super(Game.player.car.aeroLevel);
	}

	public final void setPrices() {
		this.values[0] = 600;
		this.values[1] = 2000;
		this.values[2] = 4500;
		this.values[3] = 9000;
	}

	public final void applyValue() {
		// state is 0-based, so option 0 buys level 1 for 600.
		Game.player.setAeroLevel(this.state + 1, this.values[this.state]);
		// Read back from the car, so minIndex only moves when the level did.
		this.minIndex = Game.player.car.aeroLevel;
	}

	public final void tick() {
	}
}
