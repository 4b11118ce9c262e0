/*
 * Binds MainActivity's four @Bind fields to views found by id in the given source, and sets them
 * back to null on unbind.
 */
package com.fensalia.calculatorwidget;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.switcherCalc, "field 'switcherCalc'");
        target.switcherCalc = finder.castView(view, R.id.switcherCalc, "field 'switcherCalc'");
        view = finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
        target.coordinator = finder.castView(view, R.id.coordinator, "field 'coordinator'");
        view = finder.findRequiredView(source, R.id.load_ads, "field 'loadAds'");
        target.loadAds = finder.castView(view, R.id.load_ads, "field 'loadAds'");
        view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
        target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    }

    @Override
    public void unbind(T target) {
        target.switcherCalc = null;
        target.coordinator = null;
        target.loadAds = null;
        target.mAdView = null;
    }

}
