/*
 * Turns a slider position from 0 to 100 into parameter values for one image filter. The
 * constructor checks the filter's runtime type and pairs it with a matching ParamUpdater subclass.
 * Each updater maps the slider value linearly onto its own range with mapProgress and passes the
 * result to the filter. update forwards every slider change to that one updater, so a controller
 * stays bound to a single filter for its lifetime.
 */
package app.ads;

import filters.BrightnessFilter;
import filters.ColorBalanceFilter;
import filters.ContrastFilter;
import filters.ExposureFilter;
import filters.Filter;
import filters.GammaFilter;
import filters.HazeFilter;
import filters.SaturationFilter;
import filters.VignetteFilter;
import filters.WarmthFilter;

public class EffectController {
    /**
     * Null when the filter matches none of the types checked in the constructor, including a null
     * filter; update then does nothing.
     */
    public final ParamUpdater<? extends Filter> updater;

    /**
     * Creates a controller for the given filter.
     *
     * @param filter Filter to control
     */
    public EffectController(Filter filter) {
        ParamUpdater<?> updater = null;

        // Each branch pairs a filter type with the updater whose type parameter matches it, which
        // keeps the unchecked cast in setTarget consistent. If one filter class extends another,
        // the first matching instanceof wins.
        if (filter instanceof ContrastFilter) {
            updater = new ContrastUpdater().setTarget(filter);
        } else if (filter instanceof GammaFilter) {
            updater = new GammaUpdater().setTarget(filter);
        } else if (filter instanceof BrightnessFilter) {
            updater = new BrightnessUpdater().setTarget(filter);
        } else if (filter instanceof SaturationFilter) {
            updater = new SaturationUpdater().setTarget(filter);
        } else if (filter instanceof ExposureFilter) {
            updater = new ExposureUpdater().setTarget(filter);
        } else if (filter instanceof VignetteFilter) {
            updater = new VignetteUpdater().setTarget(filter);
        } else if (filter instanceof WarmthFilter) {
            updater = new WarmthUpdater().setTarget(filter);
        } else if (filter instanceof HazeFilter) {
            updater = new HazeUpdater().setTarget(filter);
        } else if (filter instanceof ColorBalanceFilter) {
            updater = new ColorBalanceUpdater().setTarget(filter);
        }

        this.updater = updater;
    }

    /**
     * Given a slider value in the range [0, 100], the filter is updated with a
     * corresponding parameter.
     *
     * @param value Slider value
     */
    public void update(int value) {
        if (updater != null) {
            updater.update(value);
        }
    }

    /**
     * Holds the filter to drive; getTarget is null until setTarget runs, which the constructor
     * does for every updater it creates.
     */
    private abstract class ParamUpdater<T extends Filter> {
        public T target;

        public T getTarget() {
            return target;
        }

        public ParamUpdater<T> setTarget(Filter filter) {
            // Unchecked cast: a filter of the wrong type is not caught here but fails when a
            // subclass calls a method on getTarget.
            this.target = (T)filter;
            return this;
        }

        public abstract void update(int value);

        /**
         * Maps a value in the range [0, 100] to [min, max].
         *
         * @param value Input value in range [0, 100]
         * @param min Minimum of the range to map to
         * @param max Maximum of the range to map to
         * @return Mapped value in range [min, max]
         */
        public float mapProgress(int value, float min, float max) {
            // Linear map without clamping. Example: value 50 with range [-10, 10] gives 20 * 50 /
            // 100 - 10 = 0; values outside 0 to 100 land outside the range.
            return (max - min) * value / 100.0f + min;
        }
    }

    private class ColorBalanceUpdater extends ParamUpdater<ColorBalanceFilter> {
        @Override
        public void update(int value) {
            // The three entries use value, value / 2 and value / 3 in integer division before
            // mapping, so value 55 gives 0.55, 0.27 and 0.18.
            getTarget().setMidtones(new float[] {
                    mapProgress(value, 0, 1),
                    mapProgress(value / 2, 0, 1),
                    mapProgress(value / 3, 0, 1)
            });
        }
    }

    private class HazeUpdater extends ParamUpdater<HazeFilter> {
        @Override
        public void update(int value) {
            // Distance and slope get the same value; value 0 gives -0.3 and value 100 gives 0.3.
            getTarget().setDistance(mapProgress(value, -0.3f, 0.3f));
            getTarget().setSlope(mapProgress(value, -0.3f, 0.3f));
        }
    }

    private class WarmthUpdater extends ParamUpdater<WarmthFilter> {
        @Override
        public void update(int value) {
            // Example: value 50 maps to 6000 * 50 / 100 + 2000 = 5000.
            getTarget().setTemperature(mapProgress(value, 2000, 8000));
        }
    }

    private class VignetteUpdater extends ParamUpdater<VignetteFilter> {
        @Override
        public void update(int value) {
            getTarget().setVignetteStart(mapProgress(value, 0, 1));
        }
    }

    private class ExposureUpdater extends ParamUpdater<ExposureFilter> {
        @Override
        public void update(int value) {
            getTarget().setExposure(mapProgress(value, -10, 10));
        }
    }

    private class SaturationUpdater extends ParamUpdater<SaturationFilter> {
        @Override
        public void update(int value) {
            getTarget().setSaturation(mapProgress(value, 0, 2));
        }
    }

    private class BrightnessUpdater extends ParamUpdater<BrightnessFilter> {
        @Override
        public void update(int value) {
            getTarget().setBrightness(mapProgress(value, -1, 1));
        }
    }

    private class GammaUpdater extends ParamUpdater<GammaFilter> {
        @Override
        public void update(int value) {
            getTarget().setGamma(mapProgress(value, 0, 3));
        }
    }

    private class ContrastUpdater extends ParamUpdater<ContrastFilter> {
        @Override
        public void update(int value) {
            getTarget().setContrast(mapProgress(value, 0, 2));
        }
    }
}
