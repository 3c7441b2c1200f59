/*
 * Runs a sample session through the client in order: application start, user login, patient record
 * read, logout and application stop, each sent as it happens. The user serves as both ID and
 * display name, and the loopback address as text stands for both nodes.
 */
package org.eclipse.ohf.ihe.atna.audit.client;

import java.net.InetAddress;

/**
 * Example of a caller: audits an application session in which a user logs in and reads a patient
 * record. Arguments: the user and the patient ID. The messages go to the audit record repository
 * at the system properties atna.repository.host and atna.repository.port.
 */
public class ATNAAuditClientExample {

   public static void main(String[] args) throws ATNAAuditClientException {
      // Two arguments are needed; with fewer, indexing args throws before anything is audited.
      String user = args[0];
      String patientId = args[1];
      String nodeIP = InetAddress.getLoopbackAddress().getHostAddress();
      ATNAAuditClient client = new ATNAAuditClientDummy();
      client.auditActorStartEvent(0, "ATNAAuditClientExample", user);
      client.auditUserAuthenticationLoginEvent(0, user, user, nodeIP, nodeIP);
      client.auditPatientRecordReadEvent(0, user, patientId);
      client.auditUserAuthenticationLogoutEvent(0, user, user, nodeIP, nodeIP);
      client.auditActorStopEvent(0, "ATNAAuditClientExample", user);
   }
}
