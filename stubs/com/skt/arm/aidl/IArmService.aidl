// Stand-in: the interface of the outside licence (ARM) service, which is not part of this app
// and is not rebuilt here. Only the call SKAF_Activity.ARM_execute makes is declared. No service
// answers the bind on this machine, so the licence is refused and stays in force.
package com.skt.arm.aidl;

interface IArmService {
    int executeArm(String param);
}
