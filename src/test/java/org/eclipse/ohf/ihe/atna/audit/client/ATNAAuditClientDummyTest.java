/*
 * Drives the audit client end to end. Each test calls the client, receives the resulting datagram
 * on a local UDP socket, strips the syslog header and parses the XML. It then compares attributes
 * flattened by XPath into short strings. The port reaches the channel through
 * atna.repository.port, which is read on every send, so each test gets a fresh socket and port.
 * Failure cases are checked instead through a captured log4j appender, exception causes and
 * receive timeouts.
 */
package org.eclipse.ohf.ihe.atna.audit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.ohf.ihe.atna.audit.ATNAException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Each job of the audit client, with a UDP socket on a free localhost port standing where the
 * audit record repository is.
 */
public class ATNAAuditClientDummyTest {

   /**
    * Matches TimeStamp's format, e.g. 2026-12-16T09:30:00.123Z, both in the syslog header and in
    * EventDateTime.
    */
   private static final String DATE_TIME = "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z";

   private static final XPath XPATH = XPathFactory.newInstance().newXPath();

   private final ATNAAuditClient client = new ATNAAuditClientDummy();

   private DatagramSocket repository;

   @Before
   public void startRepository() throws Exception {
      // Port 0 asks the system for a free port, which the next line publishes for the channel to
      // read.
      repository = new DatagramSocket(0, InetAddress.getLoopbackAddress());
      // A five-second timeout makes a missing message fail the test instead of blocking forever.
      repository.setSoTimeout(5000);
      System.setProperty("atna.repository.port", String.valueOf(repository.getLocalPort()));
   }

   @After
   public void stopRepository() {
      repository.close();
      // Clearing the property keeps one test's port, including the 0 set by
      // sendFailurePassesTheClientUnchecked, from reaching the next test.
      System.clearProperty("atna.repository.port");
   }

   @Test
   public void auditWritesOneInfoLine() {
      List<LoggingEvent> events = new ArrayList<>();
      // A minimal appender that records raw events in memory; requiresLayout returns false because
      // no formatted text is needed.
      AppenderSkeleton appender = new AppenderSkeleton() {
         protected void append(LoggingEvent event) {
            events.add(event);
         }

         public void close() {
         }

         public boolean requiresLayout() {
            return false;
         }
      };
      Logger logger = Logger.getLogger(ATNAAuditClientDummy.class);
      logger.addAppender(appender);
      // The appender is removed in finally so it stops collecting even if audit throws.
      try {
         client.audit(0, "alice", "lab result");
      } finally {
         logger.removeAppender(appender);
      }
      assertEquals(1, events.size());
      assertEquals(Level.INFO, events.get(0).getLevel());
      assertEquals("AUDIT: 0, alice, lab result", events.get(0).getRenderedMessage());
   }

   @Test
   public void queryEvent() throws Exception {
      client.auditQueryEvent(0, "alice", "registry-1", "patientId='P1'");
      Document message = receive();
      assertEvent(message, "110112  E 0");
      // The initiating user appears twice, as the non-requesting source and as the requestor,
      // around the registry as destination.
      assertEquals("alice false|registry-1 false|alice true", participants(message));
      assertEquals("registry-1 2 24 10", objects(message));
      assertEquals("patientId='P1'", new String(Base64.getDecoder().decode(
         at(message, "//ParticipantObjectQuery")), StandardCharsets.UTF_8));
   }

   @Test
   public void importEventWithTwoPatients() throws Exception {
      // Outcome 8 with two patient IDs: each patient becomes its own object, both ahead of the
      // data object.
      client.auditPHIImportEvent(8, "alice", "lab-system", new String[] {"P1", "P2"}, "result-7");
      Document message = receive();
      assertEvent(message, "110107  C 8");
      assertEquals("lab-system false|alice true", participants(message));
      assertEquals("P1 1 1 2|P2 1 1 2|result-7 2 3 9", objects(message));
   }

   @Test
   public void exportEvent() throws Exception {
      client.auditPHIExportEvent(4, "alice", "clinic-2", "summary-9", "P1");
      Document message = receive();
      assertEvent(message, "110106  R 4");
      assertEquals("alice true|clinic-2 false", participants(message));
      assertEquals("P1 1 1 2|summary-9 2 3 9", objects(message));
   }

   @Test
   public void actorStartAndStopEvents() throws Exception {
      client.auditActorStartEvent(0, "scheduler", "bob");
      Document start = receive();
      assertEvent(start, "110100 110120 E 0");
      assertEquals("scheduler false|bob true", participants(start));
      // Outcome 12, the largest valid code, is also accepted.
      client.auditActorStopEvent(12, "scheduler", "bob");
      Document stop = receive();
      assertEvent(stop, "110100 110121 E 12");
      assertEquals("scheduler false|bob true", participants(stop));
   }

   @Test
   public void patientRecordEvents() throws Exception {
      // All four messages are sent before any is received; the loop expects them back in send
      // order.
      client.auditPatientRecordCreateEvent(0, "alice", "P1");
      client.auditPatientRecordReadEvent(0, "alice", "P1");
      client.auditPatientRecordUpdateEvent(0, "alice", "P1");
      client.auditPatientRecordDeleteEvent(0, "alice", "P1");
      for (String eventType : new String[] {"C", "R", "U", "D"}) {
         Document message = receive();
         assertEvent(message, "110110  " + eventType + " 0");
         assertEquals("alice true", participants(message));
         assertEquals("P1 1 1 2", objects(message));
      }
   }

   @Test
   public void loginAndLogoutEvents() throws Exception {
      client.auditUserAuthenticationLoginEvent(0, "alice", "Alice", "node-a", "node-b");
      client.auditUserAuthenticationLogoutEvent(0, "alice", "Alice", "node-a", "node-b");
      for (String eventType : new String[] {"110122", "110123"}) {
         Document message = receive();
         assertEvent(message, "110114 " + eventType + " E 0");
         // The empty field between the two spaces is the authenticating node's missing UserName.
         assertEquals("alice Alice true node-a 2|node-b  false node-b 2",
            list(message, "ActiveParticipant", "@UserID", "@UserName", "@UserIsRequestor",
               "@NetworkAccessPointID", "@NetworkAccessPointTypeCode"));
      }
   }

   @Test
   public void invalidAttributesThrowAndSendNothing() throws Exception {
      // Outcome 3 is not one of 0, 4, 8 or 12.
      assertCausedByATNAException("EventOutcomeIndicator",
         () -> client.auditPatientRecordReadEvent(3, "alice", "P1"));
      // An empty application name fails the required UserID check.
      assertCausedByATNAException("UserID", () -> client.auditActorStartEvent(0, "scheduler", ""));
      // After both failures, a short 500 ms timeout shows that no datagram went out: receive must
      // time out.
      repository.setSoTimeout(500);
      assertThrows(SocketTimeoutException.class,
         () -> repository.receive(new DatagramPacket(new byte[1], 1)));
   }

   @Test
   public void sendFailurePassesTheClientUnchecked() {
      // The test relies on a send to port 0 failing and expects that failure as
      // IllegalStateException, not as ATNAAuditClientException.
      System.setProperty("atna.repository.port", "0");
      assertThrows(IllegalStateException.class,
         () -> client.auditPatientRecordReadEvent(0, "alice", "P1"));
   }

   private static void assertCausedByATNAException(String attribute, ThrowingRunnable call) {
      // assertThrows returns the exception so its cause can be checked: the cause must be the
      // ATNAException, and its message must name the attribute.
      ATNAAuditClientException e = assertThrows(ATNAAuditClientException.class, call);
      assertTrue(e.getCause() instanceof ATNAException);
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains(attribute));
   }

   /**
    * Receives one syslog message, checks its header and the order of the AuditMessage's parts, and
    * returns the AuditMessage.
    */
   private Document receive() throws Exception {
      // A 65535-byte buffer is at least as large as any UDP datagram, so a long message is not cut
      // off.
      DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
      repository.receive(packet);
      String syslog = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
      // Regex for the header that AuditChannel writes; \S+ accepts any host name, and the + in
      // IHE+RFC-3881 is escaped.
      String header = "<85>1 " + DATE_TIME + " \\S+ ATNAAuditClient - IHE\\+RFC-3881 - ";
      // (?s) lets .* run across the newlines of the XML.
      assertTrue(syslog, syslog.matches("(?s)" + header + "<\\?xml.*"));
      Document message = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
         new InputSource(new StringReader(syslog.replaceFirst(header, ""))));
      // The child element names joined by | must show at least one participant before the audit
      // source and objects only after it, e.g.
      // EventIdentification|ActiveParticipant|AuditSourceIdentification|ParticipantObjectIdentification.
      assertTrue(list(message, "*", "name()").matches(
         "EventIdentification(\\|ActiveParticipant)+\\|AuditSourceIdentification"
            + "(\\|ParticipantObjectIdentification)*"));
      assertTrue(at(message, "//EventIdentification/@EventDateTime").matches(DATE_TIME));
      assertEquals("DCM", at(message, "//EventID/@codeSystemName"));
      assertFalse(at(message, "//AuditSourceIdentification/@AuditSourceID").isEmpty());
      return message;
   }

   /**
    * EventID, EventTypeCode, EventActionCode and EventOutcomeIndicator, joined by spaces.
    */
   private static void assertEvent(Document message, String expected) throws Exception {
      // A missing node becomes an empty string in concat, so actor start gives 110100 110120 E 0
      // while a query gives 110112  E 0 with two spaces.
      assertEquals(expected, at(message, "concat(//EventID/@code, ' ', //EventTypeCode/@code, ' ', "
         + "//EventIdentification/@EventActionCode, ' ', "
         + "//EventIdentification/@EventOutcomeIndicator)"));
   }

   private static String participants(Document message) throws Exception {
      return list(message, "ActiveParticipant", "@UserID", "@UserIsRequestor");
   }

   private static String objects(Document message) throws Exception {
      return list(message, "ParticipantObjectIdentification", "@ParticipantObjectID",
         "@ParticipantObjectTypeCode", "@ParticipantObjectTypeCodeRole",
         "ParticipantObjectIDTypeCode/@code");
   }

   /**
    * For each element at the path below AuditMessage, the values of the expressions joined by
    * spaces; the elements joined by |.
    */
   private static String list(Document message, String path, String... expressions)
      throws Exception {
      // The path is relative to the root, so ActiveParticipant selects only direct children; each
      // expression is then evaluated with that element as its context.
      NodeList nodes = (NodeList) XPATH.evaluate("/AuditMessage/" + path, message,
         XPathConstants.NODESET);
      List<String> elements = new ArrayList<>();
      for (int i = 0; i < nodes.getLength(); i++) {
         List<String> values = new ArrayList<>();
         for (String expression : expressions)
            values.add(XPATH.evaluate(expression, nodes.item(i)));
         elements.add(String.join(" ", values));
      }
      // For example, two participants with UserID and UserIsRequestor give alice false|registry-1
      // false.
      return String.join("|", elements);
   }

   private static String at(Document message, String expression) throws Exception {
      // Evaluated as a string, so a missing node gives an empty string rather than an error.
      return XPATH.evaluate(expression, message);
   }
}
