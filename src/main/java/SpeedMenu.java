/**
 * Nitro charges shop. Option i sets nitroCharges, the charges a race starts with, to i + 1 and
 * costs values[i].
 */
public final class SpeedMenu extends ValueMenu {

	public SpeedMenu() {
		super(Game.player.car.nitroCharges);
	}

	public final void setPrices() {
		this.values[0] = 300;
		this.values[1] = 900;
		this.values[2] = 2500;
		this.values[3] = 7000;
	}

	public final void applyValue() {
		Game.player.setNitroCharges(this.state + 1, this.values[this.state]);
		this.minIndex = Game.player.car.nitroCharges;
	}

	public final void tick() {
	}
}
