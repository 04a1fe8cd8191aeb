// Stand-in for Apache Commons CSV's CSVPrinter stream lambdas under the recovered name: the printer and the
// kind of print, and the private printRecordObject, done through the public printRecord.
package unnamed

import org.apache.commons.csv.CSVPrinter

class PrintAction(@JvmField val printer: CSVPrinter, @JvmField val mode: Byte) {
    companion object {
        /** One record from an array, an iterable or a single value. */
        @JvmStatic fun printRecordObject(printer: CSVPrinter, value: Any?) = when (value) {
            is Array<*> -> printer.printRecord(*value)
            is Iterable<*> -> printer.printRecord(value)
            else -> printer.printRecord(value)
        }
    }
}
