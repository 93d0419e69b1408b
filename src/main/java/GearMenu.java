/**
 * Drag shop. Option i sets engineLevel, which lowers the car's drag, to i + 1 and costs
 * values[i].
 */
public final class GearMenu extends ValueMenu {

	public GearMenu() {
		super(Game.player.car.engineLevel);
	}

	public final void finishRun() {
		this.values[0] = 600;
		this.values[1] = 2000;
		this.values[2] = 4500;
		this.values[3] = 9000;
	}

	public final void applyValue() {
		Game.player.setEngineLevel(this.state + 1, this.values[this.state]);
		this.minIndex = Game.player.car.engineLevel;
	}

	public final void tick() {
	}
}
