// Stand-in for the Gensee live SDK (com.gensee.room.RtSimpleImpl): the low-level room object.
package com.gensee.room;

public class RtSimpleImpl {
}
