// Stand-in for the Gensee live SDK (com.gensee.entity.PayInfo): an event payload of the live room (the stand-in room
// sends none).
package com.gensee.entity;

public class PayInfo {
}
