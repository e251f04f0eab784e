package stubserver;

/** The start: welcome sign-in, first run, the tabs and the update check (issue 4). */
public class StartStub {

	public static void register(final StubServer s) {
	}
}
