package stubserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

/**
 * Robolectric's TabHost, but setCurrentTab leaves the tab shown and tabs that don't exist alone, as TabHost does
 * (Robolectric's tells the listener every time). Use with @Config(shadows = TabHostShadow.class).
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

	private int count;

	@Implementation
	@Override
	protected void addTab(TabSpec spec) {
		super.addTab(spec);
		count++;
	}

	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		if (index >= 0 && index < count && index != getCurrentTab())
			super.setCurrentTab(index);
	}
}
