// Stand-in for the Gensee live SDK (com.gensee.common.ServiceType): the kind of room.
package com.gensee.common;

public enum ServiceType {
    WEBCAST, TRAINING
}
