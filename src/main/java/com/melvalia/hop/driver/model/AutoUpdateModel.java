/*
 * Holds the result of an update check: an app link, an alert flag, a force-update flag and three
 * AutoUpdateDataModel sections named block, optional and required. It has no constructor and no
 * logic, so a fresh instance has both flags false and every reference null until its setters run.
 */
package com.melvalia.hop.driver.model;

public class AutoUpdateModel
{
    public String getApp_link() {
        return app_link;
    }

    public AutoUpdateDataModel getBlock() {
        return block;
    }

    public AutoUpdateDataModel getOptional() {
        return optional;
    }

    public AutoUpdateDataModel getRequired() {
        return required;
    }

    public boolean isAlert() {
        return alert;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setBlock(AutoUpdateDataModel block) {
        this.block = block;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    public void setOptional(AutoUpdateDataModel optional) {
        this.optional = optional;
    }

    public void setRequired(AutoUpdateDataModel required) {
        this.required = required;
    }

    private boolean alert;
    private String app_link;
    /**
     * The three sections share one type, and nothing here ties any of them to either flag.
     */
    private AutoUpdateDataModel block;
    private boolean force_update;
    private AutoUpdateDataModel optional;
    private AutoUpdateDataModel required;
}
