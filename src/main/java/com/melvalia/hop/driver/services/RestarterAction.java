package com.melvalia.hop.driver.services;

public class RestarterAction {

    /**
     * Contains a leading space. Senders and receivers must use this exact string.
     */
    public final static String RESTARTER_ACTION = " com.melvalia.hop.driver.restarter";
}
