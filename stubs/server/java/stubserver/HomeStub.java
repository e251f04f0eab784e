package stubserver;

/** The home tab, the order hall and the car detail (marrycar.md J1-J6, J14). */
public class HomeStub {

	public static void register(final StubServer s) {
	}
}
