package unnamed;

public abstract class BaseCommand extends Command {
    public BaseCommand(Opcode byteCode) {
        super(byteCode);
    }

    /**
     * Does nothing by default; a subclass overrides it for its opcode.
     */
    @Override
    public void execute() throws ErrorCodeException {
    }
}
