/**
 * Nitro charges shop. Option i sets baseBonus, the charges a race starts with, to i + 1 and costs
 * values[i].
 */
public final class SpeedMenu extends ValueMenu {

	public SpeedMenu() {
		super(Game.player.car.baseBonus);
	}

	public final void finishRun() {
		this.values[0] = 300;
		this.values[1] = 900;
		this.values[2] = 2500;
		this.values[3] = 7000;
	}

	public final void applyValue() {
		Game.player.setBonusLevel(this.state + 1, this.values[this.state]);
		this.minIndex = Game.player.car.baseBonus;
	}

	public final void tick() {
	}
}
