package stubserver;

/** Packages, combinations and the community (marrycar.md J7-J13, J15-J17). */
public class MarryStub {

	public static void register(final StubServer s) {
	}
}
