package stubserver;

/** Car teams and the team captain (yeel-cars.md J18-J23, my.md J23). */
public class TeamStub {

	public static void register(final StubServer s) {
	}
}
