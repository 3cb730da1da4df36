/*
 * Holds a TextToSpeech instance and a flag marking whether it was released; it has no behaviour of
 * its own.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

public class TtsEngine {
    public boolean released;
    public TextToSpeech textToSpeech;
}
