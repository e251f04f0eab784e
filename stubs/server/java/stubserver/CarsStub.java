package stubserver;

/** The car owner's cars (yeel-cars.md J1-J17, my.md J11, marrycar.md J18-J19). */
public class CarsStub {

	public static void register(final StubServer s) {
	}
}
