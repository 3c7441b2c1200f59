/*
 * Turns an AuditMessage into one UDP syslog datagram and sends it to the repository. Host and port
 * are read from system properties on every call, so a changed property takes effect on the next
 * send. A fresh socket is opened and closed for each message, and nothing is kept between sends.
 */
package org.eclipse.ohf.ihe.atna.agent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.eclipse.ohf.ihe.atna.audit.messages.AuditMessage;
import org.eclipse.ohf.ihe.atna.audit.util.TimeStamp;

/**
 * The audit channel: sends each audit message to the audit record repository as one syslog
 * message (RFC 5424) over UDP (RFC 5426), the transport that IHE ATNA uses. The repository is at
 * the system properties atna.repository.host (default localhost) and atna.repository.port
 * (default 514), read at each send.
 */
public class AuditChannel {

   private static Logger logger = Logger.getLogger(AuditChannel.class);

   AuditChannel() {
   }

   /**
    * Sends the message. A failure to send is not swallowed: it is thrown as an unchecked
    * IllegalStateException, with the failure as its cause.
    */
   public void eventTriggered(AuditMessage message) {
      String host = System.getProperty("atna.repository.host", "localhost");
      // Integer.getInteger falls back to 514 when the property is absent or is not a parsable
      // number.
      int port = Integer.getInteger("atna.repository.port", 514);
      // Try-with-resources closes the socket whether the send succeeds or throws.
      try (DatagramSocket socket = new DatagramSocket()) {
         // PRI 85 is facility authpriv (10) at severity notice (5); the MSGID names the payload.
         String syslog = "<85>1 " + TimeStamp.generateUTCDateTime() + " "
            + InetAddress.getLocalHost().getHostName() + " ATNAAuditClient - IHE+RFC-3881 - "
            + message.toXML();
         // The datagram length is the count of UTF-8 bytes, not characters, so non-ASCII text in
         // the XML is measured correctly.
         byte[] data = syslog.getBytes(StandardCharsets.UTF_8);
         socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
      } catch (IOException | TransformerException e) {
         // Network failures and XML serialization failures both end up as the same unchecked
         // exception, with host and port in the text; the tests expect this for a send to port 0.
         String failure = "Unable to send audit message to " + host + ":" + port;
         logger.fatal(failure, e);
         throw new IllegalStateException(failure, e);
      }
   }
}
