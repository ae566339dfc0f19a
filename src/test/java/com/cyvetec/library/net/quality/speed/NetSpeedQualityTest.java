package com.cyvetec.library.net.quality.speed;

import static org.junit.Assert.assertEquals;

import com.cyvetec.library.net.quality.measure.ExponentialGeometricAverage;

import org.junit.Test;

/** Download speed estimate (weighted geometric mean of samples) and the quality class it falls in. */
public class NetSpeedQualityTest {

    @Test
    public void speedsFallInTheirClassWithInclusiveLowerBounds() {
        // Each lower bound belongs to its own class: 150 is already MODERATE and 2000 EXCELLENT,
        // while 1999.9 is still GOOD.
        assertEquals(NetSpeedQuality.POOR, NetSpeedQuality.Companion.forSpeed(0));
        assertEquals(NetSpeedQuality.MODERATE, NetSpeedQuality.Companion.forSpeed(150));
        assertEquals(NetSpeedQuality.GOOD, NetSpeedQuality.Companion.forSpeed(1999.9));
        assertEquals(NetSpeedQuality.EXCELLENT, NetSpeedQuality.Companion.forSpeed(2000));
        // A negative speed, like the -1 the average reports before any sample, is UNKNOWN.
        assertEquals(NetSpeedQuality.UNKNOWN, NetSpeedQuality.Companion.forSpeed(-1));
    }

    @Test
    public void averageStartsAtTheFirstSampleAndWeighsEarlySamplesMore() {
        ExponentialGeometricAverage average = new ExponentialGeometricAverage(0.05);
        // -1 means no sample yet.
        assertEquals(-1.0, average.getAverage(), 0);
        average.addSample(100);
        assertEquals(100.0, average.getAverage(), 1e-9);
        average.addSample(400);
        // The old average keeps weight (1 - 0.05) / 2 = 0.475, so 100 and 400 give exp(0.475·ln
        // 100 + 0.525·ln 400) ≈ 207.
        double w = 0.95 / 2;
        assertEquals(Math.exp(w * Math.log(100) + (1 - w) * Math.log(400)), average.getAverage(), 1e-9);
    }

    @Test
    public void averageSettlesOnASteadySpeed() {
        ExponentialGeometricAverage average = new ExponentialGeometricAverage(0.05);
        average.addSample(10);
        for (int i = 0; i < 200; i++) {
            average.addSample(800);
        }
        assertEquals(800, average.getAverage(), 1.0);
        assertEquals(NetSpeedQuality.GOOD, NetSpeedQuality.Companion.forSpeed(average.getAverage()));
    }
}
