package unnamed;

import java.util.function.Consumer;

import org.apache.commons.csv.CSVPrinter;

public final class CsvPrintConsumer implements Consumer {
    public final PrintAction task;

    public CsvPrintConsumer(PrintAction task) {
        this.task = task;
    }

    @Override
    public final void accept(Object obj) {
        PrintAction action = this.task;
        byte mode = action.mode;
        CSVPrinter printer = action.printer;
        try {
            // Mode 0 prints one record from the value, and any other mode prints the value as one field.
            // Checked exceptions from the printer are rethrown undeclared.
            switch (mode) {
                case 0:
                    PrintAction.printRecordObject(printer, obj);
                    break;
                default:
                    printer.print(obj);
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
