package card;

import com.gensee.card.Card;

/** Answer cards in a live class: the callbacks the live room gives for a card's life. */
public final class CardManager {
    private CardManager() {
    }

    public interface OnCardListener {
        /** The viewer's answer to card actid was sent. */
        void onCardSubmit(long actid, int[] result);

        void onCardEnd();

        void onCardPublish(Card card);

        void onCardResultPublish(int time, int totalPerson, int[] answerCount, int[] result);
    }
}
