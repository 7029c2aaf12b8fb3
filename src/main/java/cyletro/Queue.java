package cyletro;

import java.util.LinkedList;

/**
 * The falling words, the oldest at the front.
 */
public class Queue {
	private LinkedList<WordClass> words = new LinkedList<WordClass>();

	public void enQueue(WordClass word) {
		words.addLast(word);
	}

	/**
	 * Both deQueue and front throw NoSuchElementException on an empty queue, so check isEmpty
	 * first.
	 */
	public WordClass deQueue() {
		return words.removeFirst();
	}

	public WordClass front() {
		return words.getFirst();
	}

	public boolean isEmpty() {
		return words.isEmpty();
	}
}
