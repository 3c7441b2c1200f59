/*
 * Builds an audit message as a DOM tree in steps. The constructor checks the outcome and writes
 * EventIdentification and AuditSourceIdentification. Subclass constructors then call
 * addActiveParticipant and addParticipantObject, and toXML serializes the finished tree. The
 * auditSource element keeps RFC 3881 order whatever order the parts are added in: participants are
 * inserted before it and objects are appended after it.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An RFC 3881 AuditMessage, the format that IHE ATNA uses, held as a DOM document. The constructor
 * builds the EventIdentification and the AuditSourceIdentification; each message class adds its
 * ActiveParticipants and ParticipantObjectIdentifications. A value passed as null leaves its
 * attribute out, and a required value that is null or empty throws ATNAException.
 */
public abstract class AuditMessage {

   /**
    * Owns the whole message, and every element is created from it, since DOM only lets a node be
    * inserted into the document that created it.
    */
   private final Document document;

   /** ActiveParticipants go before it and participant objects after it, as RFC 3881 orders them. */
   private final Element auditSource;

   /**
    * @param eventTypeCode the DICOM EventTypeCode, or null where the event has none
    */
   protected AuditMessage(String timeStamp, int eventOutcome, String eventActionCode,
                          String eventId, String eventIdName,
                          String eventTypeCode, String eventTypeName)
      throws ParserConfigurationException, ATNAException {
      // Only 0, 4, 8 and 12 pass; for example 3 throws before any DOM work, so no message exists
      // to be sent.
      if (eventOutcome != 0 && eventOutcome != 4 && eventOutcome != 8 && eventOutcome != 12)
         throw new ATNAException("EventOutcomeIndicator must be 0, 4, 8 or 12, not " + eventOutcome);
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      // The root is appended to the document node itself, so the same addElement helper works at
      // both levels.
      Element root = addElement(document, "AuditMessage");
      Element event = addElement(root, "EventIdentification");
      setAttribute(event, "EventActionCode", eventActionCode);
      setAttribute(event, "EventDateTime", timeStamp);
      setAttribute(event, "EventOutcomeIndicator", String.valueOf(eventOutcome));
      addCode(event, "EventID", eventId, "DCM", eventIdName);
      // Without a type code the EventTypeCode element is left out entirely rather than written
      // empty; ExportMessage, ImportMessage, PatientRecordMessage and QueryMessage pass null.
      if (eventTypeCode != null)
         addCode(event, "EventTypeCode", eventTypeCode, "DCM", eventTypeName);
      auditSource = addElement(root, "AuditSourceIdentification");
      try {
         // The lookup failure is rethrown as ATNAException with the attribute named in the text
         // and the original exception kept as cause.
         setAttribute(auditSource, "AuditSourceID", InetAddress.getLocalHost().getHostName());
      } catch (UnknownHostException e) {
         throw new ATNAException("AuditSourceID: the local host's name is unknown", e);
      }
   }

   /**
    * Adds an ActiveParticipant. The user ID is required.
    */
   protected void addActiveParticipant(String userId, String userName, boolean userIsRequestor,
                                       String networkAccessPointId,
                                       String networkAccessPointTypeCode) throws ATNAException {
      // Created unattached so that insertBefore can place it, instead of appending it at the end.
      Element participant = document.createElement("ActiveParticipant");
      // The ID is checked before the element is inserted, so a missing ID throws and leaves the
      // tree without this participant.
      setAttribute(participant, "UserID", required("ActiveParticipant UserID", userId));
      setAttribute(participant, "UserName", userName);
      // Always written, as the text true or false.
      setAttribute(participant, "UserIsRequestor", String.valueOf(userIsRequestor));
      setAttribute(participant, "NetworkAccessPointID", networkAccessPointId);
      setAttribute(participant, "NetworkAccessPointTypeCode", networkAccessPointTypeCode);
      // Inserting before auditSource keeps participants in call order ahead of it: adding A then B
      // gives A, B, AuditSourceIdentification.
      document.getDocumentElement().insertBefore(participant, auditSource);
   }

   /**
    * Adds a ParticipantObjectIdentification with its RFC 3881 type, role and ID type codes. The
    * object ID is required.
    * 
    * @return the new element
    */
   protected Element addParticipantObject(String objectId, String typeCode, String typeCodeRole,
                                          String idTypeCode, String idTypeName) throws ATNAException {
      // Appended at the end of the root, so objects follow AuditSourceIdentification in the order
      // they are added.
      Element object = addElement(document.getDocumentElement(), "ParticipantObjectIdentification");
      setAttribute(object, "ParticipantObjectID", required("ParticipantObjectID", objectId));
      setAttribute(object, "ParticipantObjectTypeCode", typeCode);
      setAttribute(object, "ParticipantObjectTypeCodeRole", typeCodeRole);
      // The ID type code is always written here and uses the RFC-3881 code system, unlike the DCM
      // event codes.
      addCode(object, "ParticipantObjectIDTypeCode", idTypeCode, "RFC-3881", idTypeName);
      return object;
   }

   /**
    * Adds a patient: a person (type 1) in the role of patient (1), identified by patient number (2).
    */
   protected void addPatient(String patientId) throws ATNAException {
      addParticipantObject(patientId, "1", "1", "2", "Patient Number");
   }

   /**
    * Adds a data object: a system object (type 2) in the role of report (3), by report number (9).
    */
   protected void addDataObject(String dataId) throws ATNAException {
      addParticipantObject(dataId, "2", "3", "9", "Report Number");
   }

   /**
    * @return this message as XML text, as the agent sends it
    */
   public String toXML() throws TransformerException {
      StringWriter xml = new StringWriter();
      // A default Transformer copies the tree unchanged; its output starts with an XML
      // declaration, which the test's receive looks for as <?xml.
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document),
         new StreamResult(xml));
      return xml.toString();
   }

   protected Element addElement(Node parent, String name) {
      // appendChild returns the node it appended, so the cast hands back the new element for
      // further attributes or children.
      return (Element) parent.appendChild(document.createElement(name));
   }

   private void addCode(Element parent, String name, String code, String codeSystemName,
                        String displayName) {
      Element element = addElement(parent, name);
      setAttribute(element, "code", code);
      setAttribute(element, "codeSystemName", codeSystemName);
      setAttribute(element, "displayName", displayName);
   }

   private static void setAttribute(Element element, String name, String value) {
      // Null means leave the attribute out; an empty string is still written as an empty
      // attribute, and only required() rejects it.
      if (value != null)
         element.setAttribute(name, value);
   }

   private static String required(String attribute, String value) throws ATNAException {
      // Both null and empty fail, and the text starts with the attribute name, e.g.
      // ActiveParticipant UserID must not be null or empty; the tests search for that name.
      if (value == null || value.isEmpty())
         throw new ATNAException(attribute + " must not be null or empty");
      return value;
   }
}
