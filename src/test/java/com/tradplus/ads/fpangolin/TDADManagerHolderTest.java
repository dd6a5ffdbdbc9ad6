package com.tradplus.ads.fpangolin;

import org.junit.Test;

/**
 * A plain JUnit test: its TDADManagerHolder is not the Robolectric sandbox's, so init has never run.
 */
public class TDADManagerHolderTest {

    @Test(expected = RuntimeException.class)
    public void getBeforeInitThrows() {
        TDADManagerHolder.get();
    }
}
