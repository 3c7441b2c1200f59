/*
 * Builds a Query message with three participants and one search-criteria object. The object's ID
 * is the destination's user ID, for example registry-1. When query text is given, it is stored
 * base64-encoded from its UTF-8 bytes in a ParticipantObjectQuery child.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;
import org.w3c.dom.Element;

/**
 * Query (DICOM 110112): the source, the destination that is queried and the requestor, and the
 * query itself as a search criteria object whose ParticipantObjectQuery holds the query text in
 * base64, as RFC 3881 types it.
 */
public class QueryMessage extends AuditMessage {

   public QueryMessage(String timeStamp, int eventOutcome,
                       String sourceUserId, String sourceNetworkAccessPointId,
                       String destinationUserId, String destinationNetworkAccessPointId,
                       String requestorUserId, String queryText)
      throws ParserConfigurationException, ATNAException {
      super(timeStamp, eventOutcome, "E", "110112", "Query", null, null);
      // Source and destination carry their network access points but no type code; only the third
      // participant is the requestor.
      addActiveParticipant(sourceUserId, null, false, sourceNetworkAccessPointId, null);
      addActiveParticipant(destinationUserId, null, false, destinationNetworkAccessPointId, null);
      addActiveParticipant(requestorUserId, null, true, null, null);
      // A system object (2) in the role of query (24), identified as search criteria (10).
      Element query = addParticipantObject(destinationUserId, "2", "24", "10", "Search Criteria");
      // A null query text leaves ParticipantObjectQuery out; an empty one writes the element with
      // empty content; patientId='P1' is encoded and the test decodes it back to the same text.
      if (queryText != null)
         addElement(query, "ParticipantObjectQuery").setTextContent(
            Base64.getEncoder().encodeToString(queryText.getBytes(StandardCharsets.UTF_8)));
   }
}
