package liveplayer;

import com.gensee.player.Player;

/** The live-room player of the app: the Gensee player (joins, plays, votes, roll calls). */
public class LivePlayer extends Player {
}
