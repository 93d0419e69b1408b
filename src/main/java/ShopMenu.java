/**
 * Engine shop. Option i sets engineLevel to i + 1 and costs values[i].
 */
public final class ShopMenu extends ValueMenu {

	public ShopMenu() {
		super(Game.player.car.engineLevel);
	}

	public final void setPrices() {
		this.values[0] = 500;
		this.values[1] = 1500;
		this.values[2] = 3500;
		this.values[3] = 10000;
	}

	public final void applyValue() {
		Game.player.setEngineLevel(this.state + 1, this.values[this.state]);
		// minIndex follows the level just bought.
		this.minIndex = Game.player.car.engineLevel;
	}

	public final void tick() {
	}
}
