/*
 * Combines HintListener and LabelProvider with a callback that receives submitted text.
 */
package unnamed;

public interface TextInputCallback extends HintListener, LabelProvider {
    void onSubmit(String text);
}
