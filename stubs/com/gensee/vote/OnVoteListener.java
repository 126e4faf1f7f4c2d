// Stand-in for the Gensee live SDK (com.gensee.vote.OnVoteListener): vote events of the live room.
package com.gensee.vote;

public interface OnVoteListener {
    void onVotePostUrl(String postUrl, long submitter);

    void onVotePublish(VotePlayerGroup group);

    void onVotePublishResult(VotePlayerGroup group);

    void onVoteSubmitRet(int code);
}
