/*
 * Checks that RenraLor records itself as the current activity, both in RenraLor and in
 * BaseWrapper, and that BaseWrapper hands activity results, saved state and destroy to the
 * registered wrappers.
 */
package com.renralor;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenraLorTest
{
	private final ActivityController<RenraLor> controller = Robolectric.buildActivity(RenraLor.class).setup();

	/**
	 * Records every event it is handed and answers both boolean hooks with answer, so the test can
	 * tell whether a true answer stops the relay.
	 */
	static class Recorder extends BaseWrapper
	{
		final List<String> calls = new ArrayList<String>();
		final boolean answer;

		Recorder(boolean answer) { this.answer = answer; }

		@Override
		protected boolean onActivityResult(int requestCode, int resultCode, Intent data)
		{
			calls.add("result " + requestCode);
			return answer;
		}

		@Override
		protected boolean onSaveInstanceState(Bundle outState)
		{
			calls.add("save");
			return answer;
		}

		@Override
		public void onDestroy() { calls.add("destroy"); }
	}

	@Test
	public void handsEachEventToEveryRegisteredWrapperOnceUntilDestroy()
	{
		RenraLor activity = controller.get();
		assertSame(activity, RenraLor.currentActivity);
		assertSame(activity, BaseWrapper.mActivity);
		assertNull(activity.getSaveInstanceState());

		Recorder first = new Recorder(true);
		Recorder second = new Recorder(false);
		BaseWrapper.cmRegisterWrapper(first);
		// Although first is registered twice, it is expected to see each event once, and second,
		// which answers false, to see the same events as first, which answers true.
		BaseWrapper.cmRegisterWrapper(first);
		BaseWrapper.cmRegisterWrapper(second);

		activity.onActivityResult(7, -1, null);
		controller.saveInstanceState(new Bundle());
		controller.pause().stop().destroy();
		// Sent after destroy and expected to reach neither wrapper, since neither list holds
		// result 8.
		BaseWrapper.cmOnActivityResult(8, -1, null);

		assertEquals(List.of("result 7", "save", "destroy"), first.calls);
		assertEquals(first.calls, second.calls);
	}

	@Test
	public void recreatedActivityGivesBackItsSavedState()
	{
		controller.recreate();
		RenraLor recreated = controller.get();
		assertNotNull(recreated.getSaveInstanceState());
		assertSame(recreated, RenraLor.currentActivity);
		assertSame(recreated, BaseWrapper.mActivity);
		controller.destroy();
	}
}
