/*
 * Serializable website login record: site, credentials, owning business id, token and a selected
 * flag.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class Website implements Serializable {
    public long id;
    public String name;
    public String site;
    public String username;
    public String password;
    public long businessId;
    public boolean selected;
    public String accessToke;
}
