// Stand-in for the Gensee live SDK (com.gensee.entity.RewardResult): an event payload of the live room (the stand-in
// room sends none).
package com.gensee.entity;

public class RewardResult {
}
