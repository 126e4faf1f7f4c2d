// Stand-in for the Gensee live SDK (com.gensee.card.Card): an answer card published in the live room.
package com.gensee.card;

public class Card {
}
