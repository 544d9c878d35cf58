package com.melvalia.hop.driver.services;

public class RestarterAction {

    /**
     * Senders and receivers (the manifest's restart receiver) must use this exact string.
     */
    public final static String RESTARTER_ACTION = "com.melvalia.hop.driver.restarter";
}
