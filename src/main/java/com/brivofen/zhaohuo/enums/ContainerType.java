package com.brivofen.zhaohuo.enums;

/**
 * Container size; the name is the container type string stored on the server.
 */
public enum ContainerType {
    SMALL("Small"),    // 小柜
    MEDIUM("Medium"),  // 中柜
    BIG("Big"),        // 大柜
    COMMON("Common");  // 拼柜

    private final String name;

    ContainerType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
