/*
 * Serializable record of a business: id, code, name and description.
 */
package com.brivofen.api.bean;

import java.io.Serializable;

public class Business implements Serializable {
    public String code;
    public String description;
    public long id;
    public String name;
}
