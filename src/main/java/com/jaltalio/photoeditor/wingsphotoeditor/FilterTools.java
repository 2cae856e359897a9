/*
 * Ties each effect type to a factory for its GPUImage filter and keeps an ordered list of
 * registered types. A row position picks a type from that list, and createFilter builds that
 * type's filter on demand.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jp.co.cyberagent.android.gpuimage.GPUImageEffects;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The effect types and the filter each one is rendered with.
 */
public class FilterTools {

    /**
     * The I_ constants carry constructor references, so each get() yields a new filter object
     * rather than a shared one.
     */
    public enum FilterType {
        I_1977(GPUImageEffects.In1977::new), I_AMARO(GPUImageEffects.Amaro::new),
        I_BRANNAN(GPUImageEffects.Brannan::new), I_EARLYBIRD(GPUImageEffects.Earlybird::new),
        I_HEFE(GPUImageEffects.Hefe::new), I_HUDSON(GPUImageEffects.Hudson::new),
        I_INKWELL(GPUImageEffects.Inkwell::new), I_LOMO(GPUImageEffects.Lomo::new),
        I_LORDKELVIN(GPUImageEffects.LordKelvin::new), I_NASHVILLE(GPUImageEffects.Nashville::new),
        I_RISE(GPUImageEffects.Rise::new), I_SIERRA(GPUImageEffects.Sierra::new),
        I_SUTRO(GPUImageEffects.Sutro::new), I_TOASTER(GPUImageEffects.Toaster::new),
        I_VALENCIA(GPUImageEffects.Valencia::new), I_WALDEN(GPUImageEffects.Walden::new),
        I_XPROII(GPUImageEffects.XproII::new),
        // Registered after the effect rows, so no row reaches them.
        CONTRAST(null), BRIGHTNESS(null), SEPIA(null), VIGNETTE(null), TONE_CURVE(null), LOOKUP_AMATORKA(null);

        private final Supplier<GPUImageFilter> filter;

        FilterType(Supplier<GPUImageFilter> filter) {
            this.filter = filter;
        }
    }

    /**
     * The registered effects, read by position.
     */
    public static class FilterList {
        /**
         * The order of addFilter calls is the row order, and the same type may be added more than
         * once.
         */
        public List<FilterType> filters = new ArrayList<FilterType>();

        public void addFilter(String name, FilterType filter) {
            filters.add(filter);
        }
    }

    /**
     * Delegates to the type's factory, so every call returns a separate filter instance.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        return type.filter.get();
    }
}
