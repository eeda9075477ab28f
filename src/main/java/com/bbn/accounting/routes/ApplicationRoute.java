/*
 * Base class for route groups. Subclasses install their Spark routes in installRoutes and share
 * one static ObjectMapper for JSON in and out, plus getters that read back the per-type manager
 * objects login stored in the session.
 */
package com.bbn.accounting.routes;

import com.bbn.accounting.json.JSON;
import com.bbn.accounting.security.EmployeeManager;
import com.bbn.accounting.security.ManagerManager;
import com.bbn.accounting.security.ProjectManagerManager;
import com.bbn.accounting.security.UserType;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.utexas.stac.Cost;

import spark.Request;
import spark.Response;

public abstract class ApplicationRoute {
  static {
    Cost.inc();
  }

  private static final ObjectMapper mapper = new ObjectMapper();

  public ApplicationRoute() {
    Cost.inc();
  }

  /**
   * Uses session(false), so it requires an existing session, which the before filter for the
   * type's path ensures; the attribute is null unless login stored one for the user's type.
   */
  final EmployeeManager getEmployee(Request request) {
    Cost.inc();
    return request.session(false).attribute(UserType.Employee.toString());
  }

  final ManagerManager getManager(Request request) {
    Cost.inc();
    return request.session(false).attribute(UserType.Manager.toString());
  }

  public static ObjectMapper getMapper() {
    Cost.inc();
    return mapper;
  }

  final ProjectManagerManager getProjectManager(Request request) {
    Cost.inc();
    return request.session(false).attribute(UserType.ProjectManager.toString());
  }

  public abstract void installRoutes();

  /**
   * Sets the JSON content type and returns the serialized body for the route to send; a
   * serialization failure propagates as JsonProcessingException.
   */
  final String json(Response response, JSON json) throws JsonProcessingException {
    Cost.inc();
    response.header("Content-Type", "application/json");
    return mapper.writeValueAsString(json);
  }
}
