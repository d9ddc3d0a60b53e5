/*
 * Connects a seek bar to one adjustment tool of FilterEditFragment. While dragging, the value
 * shifted by 50 becomes the level of the fragment's current filter and a render is requested. When
 * dragging ends, the tool is recorded in the fragment's filter stack. An existing FilterLevel
 * entry of the same type is updated; otherwise a new one is appended. Tool types 0 to 6 map to
 * brightness, contrast, exposure, saturation, gamma, haze and warmth filters, each rebuilt from
 * the tool's current parameters.
 */
package app.pdf.ui;

import android.util.Log;

import camerascanner.photoscanner.pdfconverter.widgets.MySeekBar;

import app.pdf.model.FilterLevel;
import filters.BrightnessFilter;
import filters.ContrastFilter;
import filters.ExposureFilter;
import filters.Filter;
import filters.GammaFilter;
import filters.HazeFilter;
import filters.SaturationFilter;
import filters.WarmthFilter;

public class SeekBarChangeListener implements MySeekBar.OnSeekListener {
    public final FilterEditFragment fragment;
    /**
     * Supplies the type used to find a stack entry, the params for the rebuilt filter and, for new
     * entries, its class.
     */
    public final Filter tool;
    
    /**
     * Position of the matching stack entry found by the last seek completion. It starts at 0 and
     * keeps its last value between calls.
     */
    public int index;
    
    public SeekBarChangeListener(FilterEditFragment fragment, Filter tool) {
        this.fragment = fragment;
        this.tool = tool;
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onProgressChanged(MySeekBar seekBar, double value) {
        Log.e("XXXXXX", "XXXXSeekBarValueChange");

        // The live level is the rounded value plus 50, for example 7.6 gives 58.
        int intValue = (int) Math.round(value) + 50;

        if (FilterEditFragment.getCurrentFilter(fragment) != null) {
            FilterEditFragment.getCurrentFilter(fragment).update(intValue);
        }
        FilterEditFragment.getGpuImageView(fragment).requestRender();
    }

    @Override
    public void onSeekComplete(MySeekBar seekBar, double value) {
        Log.e("XXXXXX", "XXXXonOnSeekComplete");

        // Only one entry per tool type is kept, so a tool already applied is updated in place and
        // not added again.
        if (FilterEditFragment.isFilterApplied(fragment, tool)) {
            // The first entry whose filter type equals the tool's type is the one updated.
            for (int i = 0; i < fragment.getFilterStack().size(); i++) {
                if (tool.getType() == fragment.getFilterStack().get(i).getFilter().getType()) {
                    index = i;
                    break;
                }
            }
            if (tool.getType() == 0) {
                // The stored level is (int) value, which truncates toward zero with no +50 offset,
                // for example -3.7 becomes -3.
                fragment.getFilterStack().get(index).setLevel((int) value);
                // The entry's filter is replaced by a new instance built from the tool's current
                // params.
                fragment.getFilterStack().get(index).setFilter(new BrightnessFilter(tool.getParams()));
            } else if (tool.getType() == 1) {
                fragment.getFilterStack().get(index).setLevel((int) value);
                fragment.getFilterStack().get(index).setFilter(new ContrastFilter(tool.getParams()));
            } else if (tool.getType() == 2) {
                fragment.getFilterStack().get(index).setLevel((int) value);
                fragment.getFilterStack().get(index).setFilter(new ExposureFilter(tool.getParams()));
            } else if (tool.getType() == 3) {
                fragment.getFilterStack().get(index).setLevel((int) value);
                fragment.getFilterStack().get(index).setFilter(new SaturationFilter(tool.getParams()));
            } else if (tool.getType() == 4) {
                fragment.getFilterStack().get(index).setLevel((int) value);
                fragment.getFilterStack().get(index).setFilter(new GammaFilter(tool.getParams()));
            } else if (tool.getType() == 5) {
                fragment.getFilterStack().get(index).setLevel((int) value);
                // The haze and warmth constructors take a second argument, which is passed as 0f
                // here and in the append branch.
                fragment.getFilterStack().get(index).setFilter(new HazeFilter(tool.getParams(), 0f));
            } else if (tool.getType() == 6) {
                fragment.getFilterStack().get(index).setLevel((int) value);
                fragment.getFilterStack().get(index).setFilter(new WarmthFilter(tool.getParams(), 0f));
            }
        } else {
            Log.e("XXXXXX", "XXXXonOnSeekComplete else");
            // A type outside 0 to 6 adds nothing to the stack.
            if (tool.getType() == 0) {
                fragment.getFilterStack().add(new FilterLevel(tool.getClass(), (int) value, new BrightnessFilter(tool.getParams())));
            } else if (tool.getType() == 1) {
                fragment.getFilterStack().add(new FilterLevel(tool.getClass(), (int) value, new ContrastFilter(tool.getParams())));
            } else if (tool.getType() == 2) {
                fragment.getFilterStack().add(new FilterLevel(tool.getClass(), (int) value, new ExposureFilter(tool.getParams())));
            } else if (tool.getType() == 3) {
                fragment.getFilterStack().add(new FilterLevel(tool.getClass(), (int) value, new SaturationFilter(tool.getParams())));
            } else if (tool.getType() == 4) {
                fragment.getFilterStack().add(new FilterLevel(tool.getClass(), (int) value, new GammaFilter(tool.getParams())));
            } else if (tool.getType() == 5) {
                fragment.getFilterStack().add(new FilterLevel(tool.getClass(), (int) value, new HazeFilter(tool.getParams(), 0f)));
            } else if (tool.getType() == 6) {
                fragment.getFilterStack().add(new FilterLevel(tool.getClass(), (int) value, new WarmthFilter(tool.getParams(), 0f)));
            }
        }
    }
}
