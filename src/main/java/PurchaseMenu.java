/**
 * Tire upgrade shop with prices from 400 to 8000; applyValue buys level state + 1 and raises
 * minIndex to the new tire level.
 */
public final class PurchaseMenu extends ValueMenu {

	public PurchaseMenu() {
		super(Game.player.car.tireLevel);
	}

	@Override
	public void setPrices() {

		this.values[0] = 400;
		this.values[1] = 1250;
		this.values[2] = 3000;
		this.values[3] = 8000;
	}

	@Override
	public void applyValue() {
		Game.player.setTireLevel(state + 1, values[state]);
		this.minIndex = Game.player.car.tireLevel;
	}

	@Override
	public void tick() {
	}
}
