/*
 * Exercises three pieces. The first sends requests over HTTP to a local HttpServer and checks the
 * Response fields, including the error when nothing listens. The second drives RecommendFeed1's
 * save, count, query and delete over FeedItem rows in the ActiveAndroid database. The third
 * applies the policy c to the static list a.b holding five c requests.
 */
package com.umeng.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.relation.RecommendFeed1;
import com.umeng.comm.core.imageloader.a;
import com.umeng.comm.core.imageloader.c;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.dispatcher.d;
import com.umeng.comm.core.utils.ResFinder;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activeandroid.ActiveAndroid;

@RunWith(RobolectricTestRunner.class)
public class UmengPiecesTest {

	@Test
	public void dispatcherPostsTheRequestAndParsesTheAnswer() throws Exception {
		ResFinder.initContext(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port. The handler keeps the raw request body in
		// body[0] for the assertion and answers with err_code 0 and data.id f1.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String[] body = new String[1];
		server.createContext("/feeds", ex -> {
			body[0] = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] out = "{\"err_code\":0,\"data\":{\"id\":\"f1\"}}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			Request<Response> req = new Request<Response>(Request.HttpType.POST,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/feeds", Response.class);
			// The request carries one body field and one file part. The body check expects both
			// the text and the file's filename header.
			req.getParams().getBodyParams().put("text", "cow 1024");
			req.getParams().getFileParams().add(new RequestParams.FilePair("image", "cow.jpg", new byte[] {1, 2, 3}));
			Response res = new d().b(req);
			assertEquals(0, res.errCode);
			assertEquals("f1", res.mJsonObject.getJSONObject("data").getString("id"));
			// Passing the body as the message prints what was sent if the check fails.
			assertTrue(body[0], body[0].contains("cow 1024") && body[0].contains("filename=\"cow.jpg\""));
		} finally {
			server.stop(0);
		}
		// Binding and then closing a socket yields a local port with nothing listening. The GET
		// then comes back as a Response with errCode -101 and the connection message, not as an
		// exception.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		Response res = new d().b(new Request<Response>(Request.HttpType.GET,
				"http://127.0.0.1:" + closed.getLocalPort() + "/feeds", Response.class));
		assertEquals(-101, res.errCode);
		assertEquals("无法连接到服务器，请检查您的网络", res.errMsg);
	}

	@Test
	public void recommendFeedSavesCountsQueriesAndDeletes() throws Exception {
		// Opens the models' database; each table is created on its first use.
		ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
		for (String id : new String[] {"f1", "f2"}) {
			FeedItem feed = new FeedItem();
			feed.id = id;
			feed.save();
		}
		// The String constructor is not public, hence setAccessible. It takes a feed id.
		Constructor<RecommendFeed1> k = RecommendFeed1.class.getDeclaredConstructor(String.class);
		k.setAccessible(true);
		// f2 is saved twice, yet its count below is 1, so the repeated save adds no row. A query
		// for f1 returns both f1 and f2, in that order.
		k.newInstance("f2").saveEntity();
		k.newInstance("f1").saveEntity();
		k.newInstance("f2").saveEntity();
		RecommendFeed1 op = k.newInstance("f1");
		assertEquals(1, op.queryCountById("f2"));
		List<FeedItem> feeds = op.queryById("f1");
		assertEquals(Arrays.asList("f1", "f2"), Arrays.asList(feeds.get(0).id, feeds.get(1).id));
		op.deleteById("f2");
		// After deleting f2 its count drops to 0, and the f1 query returns only f1.
		assertEquals(0, op.queryCountById("f2"));
		assertEquals(1, op.queryById("f1").size());
	}

	@Test
	public void trimPolicyDropsRequestsFromTheEndOfTheLoadersList() {
		// a.b is static and outlives earlier tests, so it is cleared first.
		a.b.clear();
		c[] requests = {new c(), new c(), new c(), new c(), new c()};
		a.b.addAll(Arrays.asList(requests));
		// Built with new a(1) and run through f, the list drops from five requests to its first
		// three; the two at the end are removed.
		new com.umeng.comm.core.imageloader.policy.c(new a(1)).f();
		assertEquals(Arrays.asList(requests[0], requests[1], requests[2]), a.b);
	}
}
