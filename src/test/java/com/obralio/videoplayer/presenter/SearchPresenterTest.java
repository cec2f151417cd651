/*
 * Checks that SearchPresenter.fetchSuggestions returns no more than six suggestions and that the
 * entries come back with a plain ampersand, against the StandInServer started at the top of the
 * test.
 */
package com.obralio.videoplayer.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obralio.videoplayer.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    @Test
    public void suggestionsAreUnescapedAndAtMostSix() throws Exception {
        StandInServer.start();
        SearchPresenter presenter = new SearchPresenter(null, null);
        // For the one-letter query, exactly six matches the upper bound in the test name, while
        // "Guitar" expects five.
        assertEquals(6, presenter.fetchSuggestions("e").size());
        List<String> guitar = presenter.fetchSuggestions("Guitar");
        assertEquals(5, guitar.size());
        // The whole list is the failure message, so a failing run shows what came back.
        assertTrue(guitar.toString(), guitar.contains("rock & roll rhythm guitar basics"));
    }
}
