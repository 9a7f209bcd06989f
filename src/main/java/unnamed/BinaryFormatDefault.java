package unnamed;

/**
 * A command fixed to the binary data format and adding nothing else.
 */
public class BinaryFormatDefault extends BaseCommand {
    public BinaryFormatDefault() {
        super(DataFormat.BINARY);
    }
}
