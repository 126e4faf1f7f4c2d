/*
 * Forwards card events from the card manager to one CardListener set through setListener; end,
 * publish and result-publish events pass through unchanged, and each is dropped when no listener
 * is set.
 */
package card.callback;

import com.gensee.card.Card;

import card.CardManager.OnCardListener;

public class CardEventRelay implements OnCardListener {
    public CardListener listener;

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * Submissions are not forwarded: CardListener has no matching method and this body is empty.
     */
    @Override
    public void onCardSubmit(long actid, int[] result) {
    }

    @Override
    public void onCardEnd() {
        // Without a listener the event is simply lost; nothing is queued for a listener set later.
        if (listener != null) {
            listener.onCardEnd();
        }
    }

    @Override
    public void onCardPublish(Card card) {
        if (listener != null) {
            listener.onCardPublish(card);
        }
    }

    @Override
    public void onCardResultPublish(int time, int totalPerson, int[] answerCount, int[] result) {
        if (listener != null) {
            listener.onCardResultPublish(time, totalPerson, answerCount, result);
        }
    }

    public interface CardListener {
        void onCardEnd();

        void onCardPublish(Card card);

        void onCardResultPublish(int time, int totalPerson, int[] answerCount, int[] result);
    }
}
