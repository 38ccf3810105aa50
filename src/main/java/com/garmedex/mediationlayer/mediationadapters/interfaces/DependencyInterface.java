package com.garmedex.mediationlayer.mediationadapters.interfaces;

public interface DependencyInterface {

    /**
     * @return true when the sdk a mediation needs is in the app
     */
    boolean hasDependencies();
}
