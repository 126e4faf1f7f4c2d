package liveplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvodex.guorentong.myapplication.bean.User;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, per user, which live-room votes have been shown (keys "userId_voteId" in preferences):
 * the plain votes and the published vote results, so each is shown only once.
 */
public class VoteRecordStore {
    private static final String PREFS = "live_vote_records";
    private static final String VOTES = "votes";
    private static final String RESULT_VOTES = "result_votes";
    private static final VoteRecordStore INSTANCE = new VoteRecordStore();

    public static VoteRecordStore getInstance() {
        return INSTANCE;
    }

    /** The stored key of a vote for the user logged in (null without a vote id). */
    public String buildVoteKey(Context context, String voteId) {
        if (voteId == null) {
            return null;
        }
        return User.getInstance().getId(context) + "_" + voteId;
    }

    public Set<String> getVoteKeys(Context context) {
        return read(context, VOTES);
    }

    public Set<String> getResultVoteKeys(Context context) {
        return read(context, RESULT_VOTES);
    }

    /** Records that this vote has been shown. */
    public void saveVote(Context context, String voteId) {
        String key = buildVoteKey(context, voteId);
        if (key == null) {
            return;
        }
        Set<String> keys = read(context, VOTES);
        keys.add(key);
        prefs(context).edit().putStringSet(VOTES, keys).apply();
    }

    /** Records that the result of this vote has been shown. */
    public void saveResultVote(Context context, String voteId) {
        String key = buildVoteKey(context, voteId);
        if (key == null) {
            return;
        }
        Set<String> keys = read(context, RESULT_VOTES);
        keys.add(key);
        prefs(context).edit().putStringSet(RESULT_VOTES, keys).apply();
    }

    private Set<String> read(Context context, String name) {
        return new HashSet<>(prefs(context).getStringSet(name, new HashSet<String>()));
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
