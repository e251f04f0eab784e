package stubserver;

/** The journey: cart, booked orders, package orders and payment (myjourney.md). */
public class JourneyStub {

	public static void register(final StubServer s) {
	}
}
