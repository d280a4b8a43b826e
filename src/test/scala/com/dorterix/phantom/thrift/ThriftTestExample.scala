package com.dorterix.phantom.thrift

import org.apache.thrift.protocol.{TBinaryProtocol, TProtocolException}
import org.apache.thrift.transport.TMemoryBuffer

/**
 * Writes two values with the binary protocol, reads them back, moves a field from one to the
 * other by blob, and shows the refusal of a null name. Run it with `mvn -q test-compile exec:java`.
 */
object ThriftTestExample {
  def main(args: Array[String]): Unit = {
    val buffer = new TMemoryBuffer(64)
    val protocol = new TBinaryProtocol(buffer)
    ThriftTest.encode(ThriftTest(7, "alpha", true), protocol)
    ThriftTest(8, "beta", false).write(protocol)
    val first = ThriftTest.decode(protocol)
    val second = ThriftTest.decode(protocol)
    println(s"read back: $first and $second")

    val moved = second.setField(first.getFieldBlob(ThriftTest.NameField.id).get)
    println(s"name moved by blob: $moved")

    try ThriftTest(9, null, true).write(protocol)
    catch { case e: TProtocolException => println(s"null name refused: ${e.getMessage}") }
  }
}
