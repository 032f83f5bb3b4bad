// Stand-in for the payment service (Alipay), which can't be had here: it takes no money and
// answers every payment as not paid. The app asks it through Cashier.get().
package stub.payment;

public abstract class Cashier {
	private static Cashier current = new Cashier() {
		@Override
		public boolean pay(String orderNo, String subject, String price) {
			return false;
		}
	};

	public static Cashier get() {
		return current;
	}

	/** Puts another cashier in this one's place. */
	protected static void install(Cashier cashier) {
		current = cashier;
	}

	/** Asks for the price of the order; true only once the money has been paid. */
	public abstract boolean pay(String orderNo, String subject, String price);
}
