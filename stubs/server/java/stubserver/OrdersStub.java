package stubserver;

/** The car owner's orders (yeel-orders.md J1-J13). */
public class OrdersStub {

	public static void register(final StubServer s) {
	}
}
